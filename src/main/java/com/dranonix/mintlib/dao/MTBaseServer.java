/*
 * Empty base class that gives each subclass in this package java.io.Serializable.
 */
package com.dranonix.mintlib.dao;

import java.io.Serializable;

public class MTBaseServer implements Serializable {
}
