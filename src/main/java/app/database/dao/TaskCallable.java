/*
 * Packs many unrelated background jobs into one Callable, with kind deciding how source and
 * argument are cast and what runs. Kinds 0 to 3 insert an entity or collection through an
 * insertion adapter inside a database transaction and return Unit. Kind 4 reads at most one
 * UserInfo row, and kind 5 either deletes cached crash reports or starts sending them. Kinds 6 and
 * 7 forward to crash-report session and settings code, while 8, 9 and the default query an
 * analytics service. source and argument must have the types each branch casts them to, or call
 * fails with ClassCastException.
 */
package app.database.dao;

import sqlite.SqlStatement;

import common.Preconditions;

import helpers.TaskResults;

import crashlytics.CrashFileFilter;
import crashlytics.CrashReportController;
import crashlytics.CrashSettings;
import crashlytics.DataCollectionArbiter;

import persistence.FileDeleter;
import persistence.FileStore;

import settings.SettingsRequest;

import tasks.DataSender;
import tasks.TaskCompletion;

import android.database.Cursor;
import android.util.Log;

import app.channel2.ChannelSmart;
import analytics.AnalyticsManager;
import analytics.AnalyticsRequest;
import analytics.AnalyticsServiceWrapper;
import analytics.AppInstanceIdResult;
import analytics.ConfigClient;
import analytics.ConsentSettings;
import analytics.ConsentType;
import app.support.drag.ViewDragHelperCallback;

import com.google.android.gms.internal.measurement.L1_2;
import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.app.db.PandaDatabase_Impl;
import com.evlara.tv.repository.entity.UserInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;

import collection.ChannelRepository;

import room.RoomSqlQuery;

public final class TaskCallable implements Callable {
   public final int kind;
   /**
    * Object the job acts on, such as a DAO, a crash report controller or an analytics wrapper,
    * depending on kind.
    */
   public final Object source;
   /**
    * Per-job input, such as the entity to insert, a query, a flag or a request.
    */
   public final Object argument;

   public TaskCallable(Object source, int kind, Object argument) {
      this.kind = kind;
      this.source = source;
      this.argument = argument;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            ValueBinder binder = (ValueBinder)this.source;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            // The transaction begins before the statement is acquired, so the insert and its
            // commit succeed or roll back together.
            database.beginTransaction();

            try {
               EntityInsertionAdapter adapter = (EntityInsertionAdapter)binder.readLock;
               ChannelSmart channel = (ChannelSmart)this.argument;
               // The statement is borrowed from the adapter and returned in the inner finally,
               // before the transaction ends, even when binding or the insert throws.
               SqlStatement statement = adapter.acquire();

               try {
                  adapter.bind(statement, channel);
                  statement.executeInsert();
               } finally {
                  adapter.release(statement);
               }

               // Reached only if executeInsert returned normally; otherwise endTransaction in
               // finally rolls back.
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 1: {
            ValueBinder binder = (ValueBinder)this.source;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            database.beginTransaction();

            try {
               ((EntityInsertionAdapter)binder.values).insert((LinkedList)this.argument);
               // The whole list is inserted in one transaction, so a failure on any element rolls
               // back all of them.
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 2: {
            ValueBinder binder = (ValueBinder)this.source;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            database.beginTransaction();

            try {
               ((EntityInsertionAdapter)binder.source).insert((ChannelRepository)this.argument);
               // As with kind 1, the repository's entities commit together or not at all; this
               // adapter comes from the binder's source field rather than values.
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 3: {
            AppDao dao = (AppDao)this.source;
            PandaDatabase database = (PandaDatabase_Impl)dao.database;
            database.beginTransaction();

            try {
               // Same acquire, bind, insert and release sequence as kind 0, but for the user row
               // through the AppDao adapter.
               EntityInsertionAdapter adapter = (EntityInsertionAdapter)dao.userAdapter;
               UserInfo user = (UserInfo)this.argument;
               SqlStatement statement = adapter.acquire();

               try {
                  adapter.bind(statement, user);
                  statement.executeInsert();
               } finally {
                  adapter.release(statement);
               }

               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 4: {
            PandaDatabase database = (PandaDatabase_Impl)((AppDao)this.source).database;
            RoomSqlQuery query = (RoomSqlQuery)this.argument;
            Cursor cursor = database.query(query);

            UserInfo userInfo;
            try {
               // All eighteen column indexes are looked up by name before the cursor moves, so the
               // query's column order does not matter here.
               int idIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "id");
               int userNumberIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "userNumber");
               int emailCheckedIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "emailChecked");
               int emailIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "email");
               int roleIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "role");
               int registerAtIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "registerAt");
               int accessTokenIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "accessToken");
               int expireAtIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "expireAt");
               int dueTimeIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "dueTime");
               int invitationLinkIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "invitationLink");
               int maxDeviceCountIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "maxDeviceCount");
               int webAccessTokenIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "webAccessToken");
               int expireRemindTypeIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "expireRemindType");
               int leftDaysIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "leftDays");
               int resetPasswordIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "resetPassword");
               int unreadMessageCountIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "unreadMessageCount");
               int bindInvitationCodeIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "bindInvitationCode");
               int bindInvitationCodeSwitchIndex = ViewDragHelperCallback.getColumnIndexOrThrow(cursor, "bindInvitationCodeSwitch");
               userInfo = null;
               // Only the first row is read; with no rows the method returns null.
               if (cursor.moveToFirst()) {
                  long id = cursor.getLong(idIndex);
                  long userNumber = cursor.getLong(userNumberIndex);
                  // Booleans are stored as integers: any non-zero value, for example 1, gives true
                  // and 0 gives false.
                  boolean emailChecked = cursor.getInt(emailCheckedIndex) != 0;
                  String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                  String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
                  String registerAt = cursor.isNull(registerAtIndex) ? null : cursor.getString(registerAtIndex);
                  String accessToken = cursor.isNull(accessTokenIndex) ? null : cursor.getString(accessTokenIndex);
                  String expireAt = cursor.isNull(expireAtIndex) ? null : cursor.getString(expireAtIndex);
                  String dueTime = cursor.isNull(dueTimeIndex) ? null : cursor.getString(dueTimeIndex);
                  String invitationLink = cursor.isNull(invitationLinkIndex) ? null : cursor.getString(invitationLinkIndex);
                  int maxDeviceCount = cursor.getInt(maxDeviceCountIndex);
                  String webAccessToken = cursor.isNull(webAccessTokenIndex) ? null : cursor.getString(webAccessTokenIndex);
                  String expireRemindType = cursor.isNull(expireRemindTypeIndex) ? null : cursor.getString(expireRemindTypeIndex);
                  int leftDays = cursor.getInt(leftDaysIndex);
                  boolean resetPassword = cursor.getInt(resetPasswordIndex) != 0;
                  int unreadMessageCount = cursor.getInt(unreadMessageCountIndex);
                  // id, userNumber and bindInvitationCode are read as longs; the other numeric
                  // fields are ints.
                  long bindInvitationCode = cursor.getLong(bindInvitationCodeIndex);
                  boolean bindInvitationCodeSwitch = cursor.getInt(bindInvitationCodeSwitchIndex) != 0;
                  userInfo = new UserInfo(id, userNumber, emailChecked, email, role, registerAt, accessToken, expireAt, dueTime, invitationLink, maxDeviceCount, webAccessToken, expireRemindType, leftDays, resetPassword, unreadMessageCount, bindInvitationCode, bindInvitationCodeSwitch);
               }
            } finally {
               // Cursor and query are freed in finally even if a column read throws.
               cursor.close();
               query.release();
            }

            return userInfo;
         }

         case 5: {
            Boolean sendReports = (Boolean)this.argument;
            // Unboxing means a null argument throws NullPointerException here, before either
            // branch runs.
            boolean send = sendReports;
            L1_2 reportTask = (L1_2)this.source;
            TaskCompletion result;
            if (!send) {
               // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is
               // enabled for this tag.
               if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                  Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", (Throwable)null);
               }

               CrashReportController controller = (CrashReportController)reportTask.s;
               CrashFileFilter markerFilter = CrashReportController.appExceptionMarkerFilter;
               // The first pass removes only those files in filesDir that the marker filter
               // accepts.
               for (File file : (List<File>)FileStore.safeArrayToList(((File)controller.fileStore.filesDir).listFiles(markerFilter))) {
                  file.delete();
               }

               CrashReportController reportController = (CrashReportController)reportTask.s;
               FileStore fileStore = ((FileDeleter)reportController.reportingCoordinator.reportPersistence).fileStore;
               // Then every file in the reports, priority reports and native reports directories
               // is removed.
               FileDeleter.deleteFiles(FileStore.safeArrayToList(((File)fileStore.reportsDir).listFiles()));
               FileDeleter.deleteFiles(FileStore.safeArrayToList(((File)fileStore.priorityReportsDir).listFiles()));
               FileDeleter.deleteFiles(FileStore.safeArrayToList(((File)fileStore.nativeReportsDir).listFiles()));
               // Completing unsentReportsHandled lets anything waiting on it proceed; the returned
               // task is already completed with null.
               reportController.unsentReportsHandled.trySetResult((Boolean)null);
               result = TaskResults.forResult((Object)null);
            } else {
               // Level 3 is Log.DEBUG.
               if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                  Log.d("FirebaseCrashlytics", "Sending cached crash reports...", (Throwable)null);
               }

               boolean dataCollectionToken = sendReports;
               DataCollectionArbiter arbiter = ((CrashReportController)reportTask.s).dataCollectionArbiter;
               if (!dataCollectionToken) {
                  arbiter.getClass();
                  throw new IllegalStateException("An invalid data collection token was used.");
               }

               ((DataSender)arbiter.g).trySetResult((Boolean)null);
               // The continuation and the chained task both use the controller's background
               // executor, so the send work runs there rather than on the calling thread.
               ExecutorService executor = (ExecutorService)((CrashReportController)reportTask.s).backgroundWorker.executor;
               L1_2 continuation = new L1_2(this, 27, executor);
               // onSuccessTask makes the continuation run only if the earlier task succeeds, and
               // the resulting task is what this branch returns.
               result = ((TaskCompletion)reportTask.r).onSuccessTask(executor, continuation);
            }

            return result;
         }

         case 6: {
            // Opens a session for the id passed as argument, with Boolean.FALSE as the third
            // argument; the job returns null.
            CrashReportController.openSession((CrashReportController)this.source, (String)this.argument, Boolean.FALSE);
            return null;
         }

         case 7: {
            CrashSettings settings = (CrashSettings)this.source;
            // Returns whatever loadSettings produces for the given request.
            return CrashSettings.loadSettings(settings, (SettingsRequest)this.argument);
         }

         case 8: {
            AnalyticsServiceWrapper wrapper = (AnalyticsServiceWrapper)this.source;
            // The service is initialized first; the app data for the request's appId is then
            // wrapped in an AppInstanceIdResult.
            wrapper.service.ensureInitialized();
            AnalyticsRequest request = (AnalyticsRequest)this.argument;
            return new AppInstanceIdResult(wrapper.service.queryAppData(request.appId));
         }

         case 9: {
            AnalyticsServiceWrapper wrapper = (AnalyticsServiceWrapper)this.source;
            wrapper.service.ensureInitialized();
            ConfigClient configClient = wrapper.service.configClient;
            // Both the service and then its config client are checked before entries are read for
            // the argument string.
            AnalyticsManager.checkInitialized(configClient);
            return configClient.getEntries((String)this.argument);
         }

         default: {
            AnalyticsRequest request = (AnalyticsRequest)this.argument;
            String appId = request.appId;
            // appId is checked before any consent lookup.
            Preconditions.checkNotNull(appId);
            AnalyticsManager manager = (AnalyticsManager)this.source;
            ConsentSettings consent = manager.getConsent(appId);
            ConsentType storage = ConsentType.ANALYTICS_STORAGE;
            String instanceId;
            // Both the consent stored for the app and the consent string carried by the request
            // must grant ANALYTICS_STORAGE; if either denies it, the instance id is never read.
            if (consent.isGranted(storage) && ConsentSettings.fromString(request.consentSettings, 100).isGranted(storage)) {
               instanceId = manager.getAppInfo(request).getAppInstanceId();
            } else {
               // The denial is logged as a warning and null is returned, so callers must accept a
               // null id.
               manager.getLog().warning.log("Analytics storage consent denied. Returning null app instance id");
               instanceId = null;
            }

            return instanceId;
         }
      }
   }
}
