/*
 * A RemoteModelSource that keeps a RemoteModel and a logger from the registry under "common";
 * listing downloaded models is not supported.
 */
package com.google.mlkit.common.internal.a;

import lib.ml.base.core.internal.logging.SdkLogger;
import lib.ml.base.core.internal.logging.SdkLoggerRegistry;
import app.lib.base.common.tasks.PendingTask;
import lib.ml.base.core.tasks.PendingTasks;
import lib.ml.kit.common.MlKitException;
import lib.ml.kit.common.model.RemoteModelInfo;
import app.task.RemoteModel;
import app.task.model.RemoteModelSource;

import java.util.Set;

public final class a implements RemoteModelSource
{
	private final RemoteModel remoteModel;
	private final SdkLogger logger;
	
	public a(RemoteModel remoteModel) {
		final SdkLogger logger = SdkLoggerRegistry.get("common");
		this.remoteModel = remoteModel;
		this.logger = logger;
	}
	
	@Override
	public final PendingTask<Set<RemoteModelInfo>> getDownloadedModels() {
		// Every call returns an already failed task carrying MlKitException code 12, so callers
		// get a failure rather than an empty set.
		return PendingTasks.forException(new MlKitException("Custom Remote model does not support listing downloaded models", 12));
	}
}
