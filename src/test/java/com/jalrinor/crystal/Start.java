/*
 * Launches the app with an empty player list and waits up to five seconds for the GCM registration
 * to reach the server. It then draws the window into a bitmap and writes it out as a PNG.
 */
package com.jalrinor.crystal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gameserver.GameServer;

/**
 * The program's start, not one of the tests (mvn test -Dtest=Start): the stand-in game server
 * and the app under Robolectric, which creates Myapplication and starts the launcher activity.
 * Once the app has settled, the screen goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = Host.launch();
		// The result is ignored: after five seconds the screen is drawn anyway.
		Host.settle(() -> !GameServer.registrations.isEmpty());
		View screen = activity.getWindow().getDecorView();
		// Sized to the decor view as laid out by the setup in launch; native graphics mode makes
		// the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The slot screen is in target/screen.png");
	}
}
