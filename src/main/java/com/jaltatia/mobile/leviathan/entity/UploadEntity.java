/*
 * Plain pair of a form field name and the local file to upload.
 */
package com.jaltatia.mobile.leviathan.entity;

import java.io.File;

/**
 * A file sent as one part of a multipart request, under the form field name.
 */
public class UploadEntity {

	public String name;

	public File file;
}
