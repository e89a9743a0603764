/*
 * Keeps one named KaleidoVariable of type T in sync for a client and hands its events to
 * subclasses on the Android main thread. attach chooses between attach-only and attach-or-create,
 * each with its own ACL, based on the client's owner type, and registers this holder as the
 * DataHandler. The state and remote-operation callbacks then drive onAttached and onValueChanged.
 * setValue and getValue go through the attached variable, and until attach has set it they do
 * nothing or return null.
 */
package com.naver.glink.android.sdk.kaleido;

import android.os.Handler;
import android.os.Looper;

import com.naver.kaleido.DataHandler;
import com.naver.kaleido.DataTypeOptions;
import com.naver.kaleido.KaleidoAcl;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoVariable;
import com.naver.kaleido.OnRemote;
import com.naver.kaleido.OnState;
import com.naver.kaleido.PublicPermission;
import com.naver.plug.android.core.util.ErrorLogger;

public abstract class KaleidoVariableHolder<T> implements DataHandler<KaleidoVariable<T>> {
	
	private static final int MAX_PULL_SIZE = 100;
	
	/**
	 * Shared by all holders; posting to it is what makes onAttached and onValueChanged run on the
	 * main looper.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private final KaleidoClient client;
	private final String variableName;
	private final Class<T> type;
	private KaleidoVariable<T> variable;
	/**
	 * Read and written only inside Runnables posted to mainHandler, so it needs no locking; it
	 * stays false until the first remote update has been delivered.
	 */
	private boolean pulled;
	
	public KaleidoVariableHolder(KaleidoClient client, String variableName, Class<T> type) {
		this.client = client;
		this.variableName = variableName;
		this.type = type;
	}
	
	public void attach() {
		try {
			switch (client.getAuthentication().getOwnerType()) {
			case ANONYMOUS:
				DataTypeOptions readOnlyOptions = new DataTypeOptions.Builder()
					.setAcl(KaleidoAcl.create(PublicPermission.ALL_READ_LOGIN_READ_WRITE))
					.setMaxPullOperationSize(MAX_PULL_SIZE)
					.build();
				variable = KaleidoVariable.attach(client, variableName, readOnlyOptions, type, this);
				break;
			case NORMAL:
			case MASTER:
				DataTypeOptions writableOptions = new DataTypeOptions.Builder()
					.setAcl(KaleidoAcl.create(PublicPermission.ALL_READ_WRITE_LOGIN_READ_WRITE))
					.setMaxPullOperationSize(MAX_PULL_SIZE)
					.build();
				variable = KaleidoVariable.attachOrCreate(client, variableName, writableOptions, type, this);
				break;
			// Any other owner type leaves variable unset, so a later setValue is skipped and
			// getValue returns null.
			default:
				break;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void detach() {
		try {
			// If attach never set variable, this throws NullPointerException, which the catch
			// logs.
			variable.detach();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public void onStateChanged(OnState<KaleidoVariable<T>> state) {
		switch (state.getCode()) {
		case OK_ATTACH:
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onAttached();
				}
			});
			break;
		case ERR_MEMORY_ONLY_BY_SYNC_CORRUPTION:
			// Reattaches from scratch, which replaces variable with a new handle from the library.
			attach();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRemoteOperations(final OnRemote<KaleidoVariable<T>> op) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					onValueChanged(op.getData().get(), !pulled);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				
				// Set after the callback even when onValueChanged threw, so a failing first update
				// still counts as the first.
				pulled = true;
			}
		});
	}
	
	public void setValue(T value) {
		if (variable != null) {
			try {
				variable.set(value);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
	
	public T getValue() {
		T value = null;
		
		if (variable != null) {
			try {
				value = variable.get();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		
		return value;
	}
	
	public abstract void onAttached();

	// fistPulled is true only for the first remote update delivered to this holder
	public abstract void onValueChanged(T value, boolean fistPulled);
}
