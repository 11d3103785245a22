/*
 * Builds an editor service over a Robolectric activity, the app's session client and a project
 * path, then checks the effect services it returns. The first test writes a minimal JSON project
 * file before building the service. The second test passes a path where no file is ever written.
 * Both expect the effect service to refuse use with EFFECTNOTPAY.
 */
package com.duanqu.qupai.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.duanqu.qupai.asset.AssetID;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Editing with effects: the editor service is made over the app's session, and every effect model
 * (overlay, music, filter, MV) asks the licence first; with no licence each gets the unsupported
 * service, which refuses with EFFECTNOTPAY.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorServiceTest {

    @Test
    public void unlicensedEffectsAreRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The project file holds only an empty JSON object. It is written and closed before its
        // path is handed to getEditService, so the file is complete on disk when the service is
        // built.
        File project = new File(activity.getFilesDir(), "project.json");
        FileOutputStream out = new FileOutputStream(project);
        out.write("{}".getBytes("UTF-8"));
        out.close();
        EditorUIConfig config = new EditorUIConfig.EditorUIConfigBuilder().setActivity(activity).build();

        EditorService service = EditorServiceFactory.getEditService(activity,
                new VideoSessionClientFactoryImpl().createSessionClient(activity), config, project.getPath());

        // Each id here is used twice: to ask for an effect service and as the first argument of
        // the asset passed to it.
        int[] models = {1, 3, 4, 7};
        for (int model : models) {
            EffectService effect = service.getEffectUseService(model);
            assertEquals(EffectService.EFFECTNOTPAY, effect.useEffect(new AssetID(model, 1)));
            // Both useEffect overloads, with and without the boolean argument, must return
            // EFFECTNOTPAY.
            assertEquals(EffectService.EFFECTNOTPAY, effect.useEffect(new AssetID(model, 1), true));
            // assertSame requires a second request for the same model to return the identical
            // instance, not just an equal one.
            assertSame(effect, service.getEffectUseService(model));
        }
    }

    @Test
    public void aMissingProjectFileStillGivesTheService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditorUIConfig config = new EditorUIConfig.EditorUIConfigBuilder().setActivity(activity).build();

        // The path points into filesDir, but nothing is written there, so the factory must still
        // return a service when the project file is absent.
        EditorService service = EditorServiceFactory.getEditService(activity,
                new VideoSessionClientFactoryImpl().createSessionClient(activity), config,
                new File(activity.getFilesDir(), "missing.json").getPath());

        // Only model 1 is checked here; one refusal is enough to show the service works without a
        // project file.
        assertEquals(EffectService.EFFECTNOTPAY, service.getEffectUseService(1).useEffect(new AssetID(1, 1)));
    }
}
