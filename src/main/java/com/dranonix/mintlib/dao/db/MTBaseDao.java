/*
 * Common LitePal DataSupport base for database record classes, also marked Serializable.
 */
package com.dranonix.mintlib.dao.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MTBaseDao extends DataSupport implements Serializable {
}
