/*
 * Opens the recording screen the way a caller does: a plain activity starts it for a result
 * through RecordActivity2.Request, and the intent captured on the caller is used to build the
 * screen. The first test taps record and expects the not-licensed text both as a toast and in the
 * visible tip view. It also expects the RecordView itself to report a licence failure, and closing
 * to give the caller a cancelled result with no data. The second test pauses the screen first and
 * expects the preview check to refuse recording before the licence check does.
 */
package com.example.cloudvideo.qupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.view.RecordView;
import com.example.cloudvideo.R;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording from the My tab or a topic: the callers open RecordActivity2 through its Request; the screen's
 * RecordView checks the Qupai licence, which this build does not hold, so recording is refused and the
 * user is told so; the caller gets no result to read.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivity2Test {

    @Before
    public void setUp() {
        // Gives Robolectric's Camera two cameras for the screen's camera code to find: a back
        // camera at id 0 and a front camera at id 1.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * Checks request code 2 and the target class. If these assertions fail, the Request built the
     * wrong intent, and the fault is not in recording.
     */
    private ActivityController<RecordActivity2> openFromCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this call does not launch anything. It records the intent on the
        // caller's shadow, and that intent is read on the next line.
        new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(caller, 2);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(RecordActivity2.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the record view is
        // showing when the tests start.
        return Robolectric.buildActivity(RecordActivity2.class, started.intent).setup();
    }

    @Test
    public void recordIsRefusedBecauseNotLicensed() {
        ActivityController<RecordActivity2> controller = openFromCaller();
        RecordActivity2 activity = controller.get();

        activity.findViewById(R.id.qupai_btn_record).performClick();

        String tip = activity.getString(R.string.qupai_record_not_licensed);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        TextView tipView = (TextView) activity.findViewById(R.id.qupai_record_tip);
        assertEquals(View.VISIBLE, tipView.getVisibility());
        assertEquals(tip, tipView.getText().toString());
        RecordView recordView = (RecordView) activity.findViewById(R.id.qupai_record_view);
        // Calls startRecord directly, which shows the refusal comes from the view's own licence
        // check and not only from the button handler.
        assertEquals(ReturnCode.ERROR_LICENSEFAILED, recordView.startRecord());

        activity.findViewById(R.id.qupai_btn_close).performClick();
        // The caller would get a cancel and no data intent, so it has no recording to read.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void recordBeforePreviewOpensIsRefusedBeforeTheLicence() {
        ActivityController<RecordActivity2> controller = openFromCaller();
        // Pausing takes the screen out of its shown state. startRecord then returns
        // ERROR_STARTRECORDWITHOUTSHOW and not the ERROR_LICENSEFAILED of the first test, which
        // shows the preview check runs first.
        controller.pause();
        RecordView recordView = (RecordView) controller.get().findViewById(R.id.qupai_record_view);

        assertEquals(ReturnCode.ERROR_STARTRECORDWITHOUTSHOW, recordView.startRecord());
    }
}
