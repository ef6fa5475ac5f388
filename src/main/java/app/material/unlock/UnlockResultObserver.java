/*
 * Observes a code-verification result and applies it to the lock table, keyed by the result's
 * resource id. With no row, it inserts a new unlocked one. With a locked row, it unlocks the row
 * and saves it. With an unlocked row, it only shows a toast and stops. In the first two cases it
 * reports the unlock event, passes the result to the dialog's onUnlockResult, and dismisses the
 * dialog.
 */
package app.material.unlock;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.core.VideoUtils;
import app.material.lock.MaterialLockDao;
import app.material.lock.MaterialLockDaoImpl;
import app.material.lock.MaterialLockInfo;
import app.material.toast.ToastUtil;
import app.stat.event.EventReports;
import com.eltator.vanilla.R;
import com.eltator.vanilla.fragment.album.db.MaterialDatabase;
import com.eltator.vanilla.fragment.album.unlock.EnterActiveCodeDialog;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 解析结果，更新数据库，调监听回调，关闭弹窗
 */

public final class UnlockResultObserver implements Observer {

    public final EnterActiveCodeDialog dialog;

    public UnlockResultObserver(EnterActiveCodeDialog enterActiveCodeDialog) {
        dialog = enterActiveCodeDialog;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object t) {
        EnterActiveCodeDialog enterActiveCodeDialog = dialog;
        // The observed value is cast without a check, so it must be an UnlockCodeVerifyResult.
        UnlockCodeVerifyResult result = (UnlockCodeVerifyResult) t;
        Intrinsics.checkNotNullParameter(enterActiveCodeDialog, "");
        MaterialDatabase.Companion companion = MaterialDatabase.COMPANION;
        Context context = VideoUtils.sAppContext;
        Intrinsics.checkNotNullExpressionValue(context, "sAppContext");
        // Each database access uses the application context, which must already be set or the
        // not-null check above throws.
        MaterialLockDao materialLockDao = companion.getDatabase(context).materialLockDao();
        MaterialLockInfo findByTitleId = ((MaterialLockDaoImpl) materialLockDao).findByTitleId(result.getResourceId());
        String str = "";
        if (findByTitleId == null) {
            // The new row is stored unlocked, with an empty title name and the result's category
            // id.
            MaterialLockInfo materialLockInfo = new MaterialLockInfo(result.getResourceId(), false, "", result.getCategoryId());

            Context context2 = VideoUtils.sAppContext;
            Intrinsics.checkNotNullExpressionValue(context2, "sAppContext");
            MaterialLockDaoImpl materialLockDaoImpl = (MaterialLockDaoImpl) companion.getDatabase(context2).materialLockDao();
            // Drives insertReplaceAdapter directly in its own transaction, so any row with this id
            // is overwritten rather than skipped.
            materialLockDaoImpl.database.assertNotSuspendingTransaction();
            materialLockDaoImpl.database.beginTransaction();
            try {
                materialLockDaoImpl.insertReplaceAdapter.insert(materialLockInfo);
                materialLockDaoImpl.database.setTransactionSuccessful();
            } finally {
                materialLockDaoImpl.database.endTransaction();
            }
            EventReports.Events events = EventReports.events;
            EventReports.Events.reportKeywordUnlockDone(enterActiveCodeDialog.source, "clickKeyword", "", materialLockInfo.titleId);
        } else {
            // An unlocked row ends here, with no report, callback or dismiss, and the dialog stays
            // open.
            if (true != findByTitleId.locked) {
                ToastUtil.showToast(enterActiveCodeDialog.getResources().getString(R.string.dialog_unauthorized));
                return;
            }
            ToastUtil.showToast(enterActiveCodeDialog.getResources().getString(R.string.dialog_authorized));
            findByTitleId.locked = false;
            Context context3 = VideoUtils.sAppContext;
            Intrinsics.checkNotNullExpressionValue(context3, "sAppContext");
            ((MaterialLockDaoImpl) companion.getDatabase(context3).materialLockDao()).update(findByTitleId);
            EventReports.Events events2 = EventReports.events;
            EventReports.Events.reportKeywordUnlockDone(enterActiveCodeDialog.source, "clickKeyword", findByTitleId.titleName, findByTitleId.titleId);
        }
        // The callback's second argument is the dialog source only for a newly inserted row; after
        // an existing row is unlocked it keeps str's initial empty value.
        Function2<UnlockCodeVerifyResult, String, Unit> function2 = enterActiveCodeDialog.onUnlockResult;
        Intrinsics.checkNotNullExpressionValue(result, "");
        if (findByTitleId == null) {
            str = enterActiveCodeDialog.source;
        }
        function2.invoke(result, str);
        enterActiveCodeDialog.dismiss();
    }
}
