/*
 * Four serializable constants naming the kinds of chat event.
 */
package com.rd.motherbaby.im.consult;

import java.io.Serializable;

public enum ChatEventType implements Serializable{
    IMCHAT,
    LANDPHONE,
    JOUMPTOINDEX,
    INITIALIZATION
}
