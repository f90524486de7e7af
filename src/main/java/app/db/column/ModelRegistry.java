/*
 * Creates Table objects by reflection and caches one shared object per class in a static map.
 * create needs the registry singleton from getInstance and the context from getContext, then picks
 * a constructor by version; getInstance(Class) builds with the no-argument constructor on the
 * first request and returns the cached object afterwards, and both getInstance methods lock on the
 * ModelRegistry class.
 */
package app.db.column;

import android.content.Context;

import app.context.AppContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ModelRegistry
	extends AppContext
{
	public static final Table create(Class<? extends Table> type, int version) {
		Object create = null;

		ModelRegistry registry = getInstance();
		if(registry == null) {
			return null;
		}

		// A null type falls back to the base Table class.
		if(type == null) {
			type = Table.class;
		}

		Constructor constructor = null;
		try {
			// Version 0 picks the public (Context) constructor, any other value the (Context, int)
			// one; if that constructor is absent, the no-argument constructor is used.
			if (version == 0) {
				constructor = type.getConstructor(Context.class);
			} else {
				constructor = type.getConstructor(Context.class, Integer.TYPE);
			}
		}
		catch (NoSuchMethodException nsme) {
			constructor = null;
		}
		catch(IllegalArgumentException iax) {
			constructor = null;
		}
		try {
			if(constructor == null) {
				create = type.newInstance();
			}
			else {
				constructor.setAccessible(true);
				Context context = getContext();
				// Without a context nothing is built, so null is returned.
				if (context != null) {
					if (version == 0) {
						create = constructor.newInstance(context);
					} else {
						create = constructor.newInstance(context, version);
					}
				}
			}
		} catch (InvocationTargetException e) {
			create = null;
			e.printStackTrace();
		} catch (InstantiationException e) {
			create = null;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			create = null;
			e.printStackTrace();
		}
		return (create instanceof Table) ? ((Table) create) : null;
	}

	public static final Table create(Class<? extends Table> type) {
		return create(type, 0);
	}

	public static final synchronized ModelRegistry getInstance() {
		return (ModelRegistry) getInstance(ModelRegistry.class);
	}

	// this is a "Registry" like model map.
	// It just loads and stores model objects by its type.
	public static Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	public static synchronized <E> E getInstance(Class<E> type) {
		// Failures to build surface as IllegalArgumentException wrapping the cause.
		E create = type.cast(instances.get(type));
		if (create != null) {
			return create;
		}
		try {
			create = type.cast(type.newInstance());
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		} catch(ClassCastException e) {
			throw new IllegalArgumentException(e);
		}

		instances.put(type, create);
		return create;
	}

};
