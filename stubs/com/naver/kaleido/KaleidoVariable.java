/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. One attachment of a variable shared
 * by name between the clients; a set reaches the other attachments as a remote operation.
 */
package com.naver.kaleido;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KaleidoVariable<T> {
	private static final Map<String, Shared> SERVICE = new ConcurrentHashMap<String, Shared>();

	private static class Shared {
		volatile Object value;
		final List<KaleidoVariable<?>> attached = new CopyOnWriteArrayList<KaleidoVariable<?>>();
	}

	private final KaleidoClient client;
	private final DataTypeOptions options;
	private final Class<T> type;
	private final DataHandler<KaleidoVariable<T>> handler;
	private final Shared shared;

	private KaleidoVariable(KaleidoClient client, DataTypeOptions options, Class<T> type,
			DataHandler<KaleidoVariable<T>> handler, Shared shared) {
		this.client = client;
		this.options = options;
		this.type = type;
		this.handler = handler;
		this.shared = shared;
	}

	/** Attaches to an existing variable; fails where none has that name. */
	public static <T> KaleidoVariable<T> attach(KaleidoClient client, String name, DataTypeOptions options,
			Class<T> type, DataHandler<KaleidoVariable<T>> handler) {
		Shared shared = SERVICE.get(name);
		if (shared == null) {
			throw new IllegalStateException("no variable named " + name);
		}
		return attach(client, options, type, handler, shared);
	}

	public static <T> KaleidoVariable<T> attachOrCreate(KaleidoClient client, String name, DataTypeOptions options,
			Class<T> type, DataHandler<KaleidoVariable<T>> handler) {
		return attach(client, options, type, handler, SERVICE.computeIfAbsent(name, key -> new Shared()));
	}

	private static <T> KaleidoVariable<T> attach(KaleidoClient client, DataTypeOptions options, Class<T> type,
			DataHandler<KaleidoVariable<T>> handler, Shared shared) {
		KaleidoVariable<T> variable = new KaleidoVariable<T>(client, options, type, handler, shared);
		shared.attached.add(variable);
		handler.onStateChanged(new OnState<KaleidoVariable<T>>(OnState.Code.OK_ATTACH));
		return variable;
	}

	public void set(T value) {
		if (!options.acl.permission.canWrite(client.getAuthentication().getOwnerType())) {
			throw new SecurityException("this client may not write the variable");
		}
		shared.value = value;
		for (KaleidoVariable<?> other : shared.attached) {
			if (other != this) {
				other.deliverRemote();
			}
		}
	}

	private void deliverRemote() {
		handler.onRemoteOperations(new OnRemote<KaleidoVariable<T>>(this));
	}

	public T get() {
		return type.cast(shared.value);
	}

	public void detach() {
		shared.attached.remove(this);
	}
}
