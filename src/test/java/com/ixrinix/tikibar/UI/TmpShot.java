package com.ixrinix.tikibar.UI;
import com.ixrinix.tikibar.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class TmpShot {
	static void save(BitmapHolder h, String n) throws Exception {
		try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/" + n + ".png")) { h.screen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test public void shots() throws Exception {
		Player.startGame();
		MainMenuActivity a = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		BitmapHolder h = Player.show(a.menuView, true); Thread.sleep(300); save(h, "mainmenu");
		a.onBackPressed();
		CareerData.balance = 5000;
		DrinkShopActivity d = Robolectric.buildActivity(DrinkShopActivity.class).setup().get();
		h = Player.show(d.menuView, true); Thread.sleep(300); save(h, "shop"); d.onBackPressed();
		CareerData.addItem("license","liquorLicense",0); CareerData.addItem("beer","beer_buzz",0); CareerData.addItem("liquor","rum",0);CareerData.addItem("juice","orange_juice",0);CareerData.addItem("garnish","lime",0);CareerData.addItem("mixer","grenadine",0);
		TikiBarActivity t = Robolectric.buildActivity(TikiBarActivity.class).setup().get();
		java.lang.reflect.Field f = TikiBarActivity.class.getDeclaredField("gameView"); f.setAccessible(true);
		TikiBarView v = (TikiBarView) f.get(t);
		h = Player.show(v, true); Thread.sleep(6000); save(h, "bar");
		Player.tap(v, 0.2f, 0.68f); Thread.sleep(200); save(h, "bar2");
		t.onBackPressed();
	}
}
