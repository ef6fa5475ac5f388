package com.eltator.vanilla.recognize.beauty.reco

import android.graphics.Bitmap
import app.beauty.grab.GrabRequestManager
import app.beauty.mask.detect.HumanActionDetector
import app.beauty.mask.detect.SegRequest
import app.beauty.save.BeautySegKey
import app.beauty.save.SaveRequestManager
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest
import com.sensetime.stmobile.model.STHumanAction
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The beauty request managers are Java and take the continuation as a last parameter; these are
// their suspend forms, as BeautySegRecognizeManager calls them.

internal suspend fun GrabRequestManager.grabFrame(request: BeautyRecoRequest): Bitmap =
    suspendCoroutineUninterceptedOrReturn { grabFrame(request, it) }

internal suspend fun HumanActionDetector.detect(request: SegRequest): STHumanAction =
    suspendCoroutineUninterceptedOrReturn { detect(request, it) }

internal suspend fun SaveRequestManager.saveDetection(key: BeautySegKey): String =
    suspendCoroutineUninterceptedOrReturn { saveDetection(key, it) }
