/*
 * Adds no fields: a version check sends only the common Request fields.
 */
package com.seldavik.cyt.request;

import com.seldavik.cyt.base.Request;

public class DetectVersionRequest extends Request {
}
