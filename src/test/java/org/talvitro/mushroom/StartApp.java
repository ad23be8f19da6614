package org.talvitro.mushroom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.talvitro.mushroom.stub.MushroomServer;
import org.talvitro.mushroom.ui.AppTestBase;
import org.talvitro.mushroom.ui.usr.LoginFragment;

/**
 * Starts the app (README): the stand-in server, MainActivity under Robolectric pointed at it, and
 * past the welcome screen the first screen's texts and picture in target/app-start.txt and .png.
 * Not a test (surefire's patterns skip it); run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MushroomServer server = server();
        System.out.println("mushroom server: -Dmushroom.http=" + server.httpUrl() + " -Dmushroom.ws=" + server.wsUrl());
        launch();
        idleFor(3000);
        waitFor(LoginFragment.class);
        View screen = activity.getWindow().getDecorView();

        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        Files.write(Paths.get("target/app-start.txt"), texts.toString().getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(texts);
    }

    /** The texts (or, when empty, the hints) of the shown TextViews, one a line. */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
