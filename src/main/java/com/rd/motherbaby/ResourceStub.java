/*
 * Empty final class; it declares no fields or methods of its own.
 */
package com.rd.motherbaby;

public final class ResourceStub {

}
