/*
 * Adds user-template saving, exporting, deleting and storage lookups on top of
 * TemplateDraftManager. Saving and exporting each build an RxJava chain that works on the io
 * scheduler and delivers results on the Android main thread. Each chain reports errors to a caller
 * callback through doOnError and is composed with RxLive using the lifecycle owner passed to the
 * constructor. Deleting calls the superclass first, then removes files tied to the draft.
 */
package com.eltator.vanilla.template.draft.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import app.draft.DraftManager;
import app.template.draft.TemplateSaveListener;
import app.template.draft.user.CopyDraftConsumer;
import app.template.draft.user.ErrorCallbackConsumer;
import app.template.draft.user.SaveUserTemplateDraftFunction;
import app.template.draft.user.TemplateDraftSuccessConsumer;
import app.template.draft.user.UserCopyDraftFunction;
import app.template.draft.user.UserExportDraftsSubscriber;
import app.template.draft.user.UserSaveTemplateDraftSubscriber;
import app.template.draft.user.UserTemplateErrorNotifyConsumer;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.net.utils.RxLive;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.io.File;
import java.util.List;

/**
 * Draft manager for user templates. Their drafts are kept in the template drafts' list and their
 * files under the TEMPLATE_DRAFT directory, where the template drafts tab opens and deletes them;
 * records come from DraftManager.getRalmeVelInstance().
 */
public final class UserTemplateDraftManager extends TemplateDraftManager {
   @Override
   @SuppressLint({"CheckResult"})
   public void saveTemplate(Record record, Bitmap cover, TemplateProtocol templateProtocol, MKNTemplate mknTemplate, List<TemplateClipRecord> clipRecordList, TemplateSaveListener templateSaveListener) {
      // With a null record nothing runs, and the listener is never called.
      if (record != null) {
         // The draft starts with every field null and the flag false, and it gets only the record
         // here. The subscriber and map function below work on this same instance.
         TemplateDraft draft = new TemplateDraft(null, null, null, null, null, null, null, false, null);
         draft.setRecord(record);
         // The record's max duration is handed to the subscriber under the name maxId.
         long maxId = record.getMaxDuration();
         Scheduler scheduler = Schedulers.io();
         // subscribeOn(io) makes UserSaveTemplateDraftSubscriber emit on an io thread.
         // SaveUserTemplateDraftFunction then maps the emission on io, and the result is moved to
         // the main thread.
         Observable observable = new ObservableCreate<>(new UserSaveTemplateDraftSubscriber(draft, cover, maxId)).observeOn(scheduler).map(new SaveUserTemplateDraftFunction(draft, templateProtocol, this, mknTemplate, clipRecordList)).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
         UserTemplateErrorNotifyConsumer errorConsumer = new UserTemplateErrorNotifyConsumer(templateSaveListener);
         // doOnError tells the listener first. The error still reaches ON_ERROR_MISSING, which
         // RxJava forwards to RxJavaPlugins.onError.
         Observable withErrorHandler = observable.doOnError(errorConsumer);
         LifecycleOwner owner = this.lifecycleOwner;
         // If the inherited lifecycleOwner field is null, this throws NullPointerException before
         // anything is subscribed.
         Intrinsics.checkNotNullParameter(owner, "owner");
         // Binds the subscription to the owner's lifecycle.
         withErrorHandler.compose(new RxLive<>(owner)).subscribe(new TemplateDraftSuccessConsumer(templateSaveListener), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
      }
   }

   @Override
   @SuppressLint({"CheckResult"})
   public void exportDrafts(Draft originDraft, Activity activity, List<? extends Draft> drafts, Function1<? super Draft, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
      Intrinsics.checkNotNullParameter(originDraft, "originDraft");
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(drafts, "drafts");
      // The subscriber emits first. UserCopyDraftFunction then flatMaps each emission on io, so
      // one emission can yield several drafts, each delivered on the main thread.
      Observable observable = new ObservableCreate<>(new UserExportDraftsSubscriber(this, activity, originDraft, drafts)).observeOn(Schedulers.io()).flatMap(new UserCopyDraftFunction(this, originDraft)).observeOn(AndroidSchedulers.mainThread());
      ErrorCallbackConsumer errorConsumer = new ErrorCallbackConsumer(onFailed);
      Observable withErrorHandler = observable.doOnError(errorConsumer);
      LifecycleOwner owner = this.lifecycleOwner;
      Intrinsics.checkNotNullParameter(owner, "owner");
      // CopyDraftConsumer passes each delivered draft to onSuccess. Errors reach onFailed only
      // through the doOnError step above.
      withErrorHandler.compose(new RxLive<>(owner)).subscribe(new CopyDraftConsumer(onSuccess), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
   }

   @Override
   public void deleteDraft(Draft draft) {
      Intrinsics.checkNotNullParameter(draft, "draft");
      // The deletions run only after super.deleteDraft returns, and none run if it throws. Moving
      // them earlier would remove the files before the superclass call runs.
      super.deleteDraft(draft);
      // The draft directory comes from getDraftDir with false as its second argument. Then the
      // draft's file path and cover path are removed in turn.
      File file = this.getDraftDir(draft, false);
      FileUtils.deleteRecursively(file);
      String path = draft.getFilePath();
      // new File throws NullPointerException on a null path. If getFilePath returns null, the
      // cover is therefore not removed.
      file = new File(path);
      FileUtils.deleteRecursively(file);
      path = draft.getCoverPath();
      file = new File(path);
      FileUtils.deleteRecursively(file);
   }

   @Override
   public File getTemplateDraftDir() {
      return FileUtils.getFilesDir(FileUtils.FILE.TEMPLATE_DRAFT);
   }

   @Override
   public DraftManager getTemplateRecordCache() {
      return DraftManager.getRalmeVelInstance();
   }

   public UserTemplateDraftManager(LifecycleOwner lifecycleOwner) {
      super(lifecycleOwner);
      // Java requires super first, so a null owner reaches the superclass constructor before this
      // check throws.
      Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
   }
}
