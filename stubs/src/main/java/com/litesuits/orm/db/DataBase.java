package com.litesuits.orm.db;

import java.util.ArrayList;

/**
 * Stand-in for the LiteOrm library (not served by any registry): the calls GameDaoManager makes.
 */
public interface DataBase {

	/** Inserts the bean or replaces the row with its primary key; returns the row id, -1 on failure. */
	long save(Object argEntity);

	<T> ArrayList<T> queryAll(Class<T> argClass);

	/** The row whose primary key is argId, or null. */
	<T> T queryById(String argId, Class<T> argClass);
}
