/*
 * Turns an HTTP result into an object of the class fixed at construction, logging the raw body
 * first and leaving the conversion itself to the supplied parser.
 */
package com.jaltatia.mobile.leviathan.business;

import android.util.Log;

import com.jaltatia.mobile.leviathan.net.HttpResult;
import com.jaltatia.mobile.leviathan.parser.IParser;

public class PlainHandler extends BusinessHandler {
    private static final String TAG="Business_Packet";
    private Class<?> mClass;

    public PlainHandler(Class<?> clazz) {
        // A null class is rejected here so parse never hands a null target class to the parser.
        if(clazz==null) {
            throw  new IllegalArgumentException("clazz is null");
        }
        this.mClass = clazz;
    }

    @Override
    protected Object parse(IParser parser, HttpResult result) {
        String ret=result.getContent();

        if(result.getResponseCode()==200) {
            Log.d(TAG, "returned result------> " + ret);
        } else {
            Log.e(TAG, "returned result------> " + ret);
        }

        return parser.parseFrom(ret, mClass);
    }
}
