/*
 * Round-trips a Parcelable through a file: the write side stores only what writeToParcel produced,
 * so reading needs the Creator of the same type.
 */
package com.jaltatia.mobile.leviathan.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a Parcelable in a file as its marshalled Parcel bytes.
 */
public class FileUtil {

	public static void saveParcelableToFile(Parcelable parcelable, File file) throws IOException {
		// Parcels are recycled in finally blocks, even when writing or reading throws.
		Parcel parcel = Parcel.obtain();
		try {
			parcelable.writeToParcel(parcel, 0);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(parcel.marshall());
			} finally {
				out.close();
			}
		} finally {
			parcel.recycle();
		}
	}

	public static <T> T readParcelableFromFile(File file, Parcelable.Creator<T> creator) throws IOException {
		// Reads the whole file into one buffer sized by its length cast to int.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(data, 0, data.length);
			// Rewinds after unmarshall so the Creator reads from the start.
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}
}
