/*
 * Declares an empty public class with no fields or methods.
 */
package com.evdatix.shenghuojia.app.upload;

public class UploadImage {

}
