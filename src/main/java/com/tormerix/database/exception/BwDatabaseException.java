package com.tormerix.database.exception;

/**
 * 数据库建表、升级出错
 */
public class BwDatabaseException extends RuntimeException {
}
