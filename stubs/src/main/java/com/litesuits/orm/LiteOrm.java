package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LiteOrm library (not served by any registry), on Android's SQLite: one table per
 * bean class, named after the class, one column per declared field, the primary key marked with
 * {@link PrimaryKey}.
 */
public class LiteOrm implements DataBase {
	private final SQLiteDatabase db;

	private LiteOrm(SQLiteDatabase argDb) {
		db = argDb;
	}

	public static LiteOrm newInstance(Context argContext, String argDbName) {
		return new LiteOrm(argContext.openOrCreateDatabase(argDbName, Context.MODE_PRIVATE, null));
	}

	@Override
	public synchronized long save(Object argEntity) {
		try {
			ensureTable(argEntity.getClass());
			ContentValues values = new ContentValues();
			for (Field field : columns(argEntity.getClass())) {
				Object value = field.get(argEntity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).doubleValue());
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			return db.insertWithOnConflict(table(argEntity.getClass()), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public synchronized <T> ArrayList<T> queryAll(Class<T> argClass) {
		ensureTable(argClass);
		return read(db.query(table(argClass), null, null, null, null, null, null), argClass);
	}

	@Override
	public synchronized <T> T queryById(String argId, Class<T> argClass) {
		ensureTable(argClass);
		ArrayList<T> list = read(db.query(table(argClass), null, primaryKey(argClass).getName() + "=?",
				new String[] { argId }, null, null, null), argClass);
		return list.isEmpty() ? null : list.get(0);
	}

	private <T> ArrayList<T> read(Cursor argCursor, Class<T> argClass) {
		ArrayList<T> result = new ArrayList<T>();
		try {
			while (argCursor.moveToNext()) {
				T bean = argClass.getDeclaredConstructor().newInstance();
				for (Field field : columns(argClass)) {
					int index = argCursor.getColumnIndex(field.getName());
					if (index < 0 || argCursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(bean, argCursor.getString(index));
					} else if (type == long.class || type == Long.class) {
						field.set(bean, argCursor.getLong(index));
					} else if (type == int.class || type == Integer.class) {
						field.set(bean, argCursor.getInt(index));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(bean, argCursor.getInt(index) != 0);
					} else if (type == float.class || type == Float.class) {
						field.set(bean, argCursor.getFloat(index));
					} else if (type == double.class || type == Double.class) {
						field.set(bean, argCursor.getDouble(index));
					}
				}
				result.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		} finally {
			argCursor.close();
		}
		return result;
	}

	private void ensureTable(Class<?> argClass) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(argClass)).append(" (");
		List<Field> fields = columns(argClass);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			Class<?> type = field.getType();
			sql.append(i == 0 ? "" : ", ").append(field.getName());
			sql.append(type == String.class ? " TEXT" : (type == float.class || type == double.class) ? " REAL" : " INTEGER");
			if (field.isAnnotationPresent(PrimaryKey.class)) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String table(Class<?> argClass) {
		return argClass.getSimpleName();
	}

	private static Field primaryKey(Class<?> argClass) {
		for (Field field : columns(argClass)) {
			if (field.isAnnotationPresent(PrimaryKey.class)) {
				return field;
			}
		}
		throw new IllegalArgumentException(argClass + " has no @PrimaryKey field");
	}

	private static List<Field> columns(Class<?> argClass) {
		List<Field> result = new ArrayList<Field>();
		for (Field field : argClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				result.add(field);
			}
		}
		return result;
	}
}
