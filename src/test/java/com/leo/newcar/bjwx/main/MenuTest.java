package com.leo.newcar.bjwx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.leo.newcar.bjwx.R;
import com.leo.newcar.bjwx.TestSupport;
import com.leo.newcar.bjwx.view2d.data.GameData;
import com.ralreno.sdk.RalreNoSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.server();
    }

    @Test
    public void firstStartShowsNewPlayerPage() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(GameData.isNewPlayer);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.new_player_layout).getVisibility());
        TestSupport.waitFor(() -> RalreNoSDKManager.mResult.userID != 0);
        assertEquals(2, RalreNoSDKManager.mResult.aditemlist.size());
    }
}
