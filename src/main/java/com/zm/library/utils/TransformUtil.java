/*
 * Turns a map of JSON values into a bean by reflection: map2Bean walks the fields of the class and
 * its superclasses and asks convert for each matching key, setting the field unless convert
 * returns SKIP.
 */
package com.zm.library.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Map;

public class TransformUtil {

	/**
	 * Copies a Gson-parsed JSON object into a new bean, key by field name. Numbers arrive as Double
	 * and are converted to the field's number type; a whole number going into a String field is
	 * written without ".0". Keys without a field, and values that do not fit, are skipped.
	 */
	public static <T> T map2Bean(Map<String, Object> map, Class<T> clazz) {
		try {
			// Needs a no-arg constructor; failures here or while setting a field come out as
			// IllegalArgumentException naming the class.
			T bean = clazz.newInstance();
			if (map == null) {
				return bean;
			}
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					// Static and final fields are never written; inherited fields are filled too,
					// and a key matching two fields in the chain sets both.
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !map.containsKey(f.getName())) {
						continue;
					}
					Object v = convert(map.get(f.getName()), f.getType());
					if (v != SKIP) {
						f.setAccessible(true);
						f.set(bean, v);
					}
				}
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot build " + clazz.getName(), e);
		}
	}

	/**
	 * Means the field keeps its default, kept apart from null, which is a value to set.
	 */
	private static final Object SKIP = new Object();

	private static Object convert(Object v, Class<?> type) {
		if (v == null) {
			// Null into a primitive is skipped, keeping its default; into an object field it sets
			// null.
			return type.isPrimitive() ? SKIP : null;
		}
		if (type == String.class) {
			if (v instanceof Double || v instanceof Float) {
				// E.g. 12.0 gives "12", and 1000.0 gives "1000" rather than 1E+3.
				return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString();
			}
			return v.toString();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (v instanceof Boolean) return v;
			// Non-zero numbers are true; strings count as true only when they are "1" or "true" in
			// any case.
			if (v instanceof Number) return ((Number) v).intValue() != 0;
			return "1".equals(v) || "true".equalsIgnoreCase(v.toString());
		}
		Number n = null;
		if (v instanceof Number) {
			n = (Number) v;
		} else if (v instanceof String && isNumberType(type)) {
			try {
				// Numeric strings such as " 42 " parse after trimming; unparsable ones skip the
				// field.
				n = new BigDecimal(((String) v).trim());
			} catch (NumberFormatException e) {
				return SKIP;
			}
		}
		if (n != null) {
			if (type == long.class || type == Long.class) return n.longValue();
			// Narrowing truncates: 3.7 into an int gives 3.
			if (type == int.class || type == Integer.class) return n.intValue();
			if (type == double.class || type == Double.class) return n.doubleValue();
			if (type == float.class || type == Float.class) return n.floatValue();
			if (type == short.class || type == Short.class) return n.shortValue();
			if (type == byte.class || type == Byte.class) return n.byteValue();
		}
		// Anything else is set only if it already has the field's type, e.g. a nested map going
		// into a Map field.
		return type.isInstance(v) ? v : SKIP;
	}

	private static boolean isNumberType(Class<?> type) {
		return Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class && type != char.class);
	}
}
