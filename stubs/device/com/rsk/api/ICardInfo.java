/*
 * Stand-in for the POS vendor's ID-card reader library (com.rsk.api.ICardInfo): what ICard.Read fills.
 */
package com.rsk.api;

public class ICardInfo {
    public String id_num;
    public String name;
}
