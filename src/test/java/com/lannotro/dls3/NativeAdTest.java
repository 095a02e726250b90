/*
 * Follows one native ad through its life. After a restart with a test device id it is cached but
 * hidden. It is then shown at game coordinates halved for the view, shown again through the
 * template call at four game heights, and removed. Its container is the root layout's last child,
 * and each ad call is followed by Host.idle() before the checks.
 */
package com.lannotro.dls3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest
{
	@Test
	public void nativeAdCachesShowsScaledShowsTemplatesAndRemoves()
	{
		MainActivity main = Host.start();
		FBAudienceManager.Shutdown();
		FBAudienceManager.SetNativeAdTestID("test-device");
		Host.idle();
		assertTrue(FBAudienceManager.IsNativeAdAvailable() && !FBAudienceManager.IsNativeAdDisplaying());
		ViewGroup root = main.findViewById(R.id.root);
		FrameLayout container = (FrameLayout) root.getChildAt(root.getChildCount() - 1);
		int iScreen = 2 * main.getWindow().getDecorView().getWidth();	//the game's screen is twice the view: half scale

		FBAudienceManager.ShowNativeAd(100, 50, 400, 200, 1, 0, 0, 0, 0, 1, iScreen);
		Host.idle();
		assertTrue(FBAudienceManager.IsNativeAdDisplaying() && container.getVisibility() == View.VISIBLE);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
		// Halving 100, 50, 400 and 200 gives a left margin of 50, a top margin of 25 and a 200 by
		// 100 box.
		assertTrue(lp.leftMargin == 50 && lp.topMargin == 25 && lp.width == 200 && lp.height == 100);
		TextView title = main.findViewById(R.id.native_ad_title);
		Button action = main.findViewById(R.id.native_ad_call_to_action);
		assertEquals("Sponsored", title.getText().toString());
		assertEquals("Learn More", action.getText().toString());
		assertTrue(((ColorDrawable) title.getBackground()).getColor() == Color.RED && ((ColorDrawable) action.getBackground()).getColor() == Color.RED);
		assertEquals(Color.BLUE, action.getCurrentTextColor());
		assertTrue(((LinearLayout) main.findViewById(R.id.linear_layout_adchoices)).getChildAt(0) instanceof AdChoicesView);

		float fDensity = main.getResources().getDisplayMetrics().density;
		int[][] heights = { { 238, 100 }, { 240, 120 }, { 600, 300 }, { 800, 400 } };	//game height → template dp
		// 238 and 240 sit either side of a step: the first gets the 100 dp template, while the
		// second already gets 120.
		for (int[] h : heights)
		{
			FBAudienceManager.ShowNativeAdWithTemplate(0, 0, 600, h[0], 1, 1, 1, 1, 0, 0, 0, 0, 1, iScreen);
			Host.idle();
			assertEquals(h[0] / 2, container.getLayoutParams().height);
			// The container keeps the halved game height (600 gives 300 px), while its last child,
			// the template, takes the table's dp times the density.
			assertEquals((int) (h[1] * fDensity), container.getChildAt(container.getChildCount() - 1).getLayoutParams().height);
		}

		FBAudienceManager.RemoveNativeAd();
		Host.idle();
		assertTrue(!FBAudienceManager.IsNativeAdDisplaying() && container.getVisibility() == View.GONE);
	}
}
