/*
 * Stand-in for the handset vendor's ID-card reader library (com.IDCard.IDCardModel): a card read.
 * The number is the real input and the birth date comes from its digits 7-14; the other fields
 * are fixed test values.
 */
package com.IDCard;

public class IDCardModel {
    private final String number;
    private final String birth;

    IDCardModel(String number) {
        this.number = number;
        this.birth = number.length() >= 14 ? number.substring(6, 14) : "19700101";
    }

    public String getName() {
        return "测试";
    }

    public String getSex() {
        return "男";
    }

    public String getNation() {
        return "汉";
    }

    public String getYear() {
        return birth.substring(0, 4);
    }

    public String getMonth() {
        return birth.substring(4, 6);
    }

    public String getDay() {
        return birth.substring(6, 8);
    }

    public String getAddress() {
        return "测试地址";
    }

    public String getIDCardNumber() {
        return number;
    }

    public String getOffice() {
        return "测试公安局";
    }

    public String getBeginTime() {
        return "20200101";
    }

    public String getEndTime() {
        return "20400101";
    }

    public String getOtherData() {
        return "";
    }
}
