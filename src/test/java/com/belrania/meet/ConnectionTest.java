package com.belrania.meet;

import com.belrania.meet.ui.activity.home.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Stage.cloud();
    }

    @After
    public void close() {
        Stage.closeAll();
    }

    @Test
    public void startWithStoredTokenLogsInAndOpensHome() throws Exception {
        String token = Stage.cloud.addUser("start@example.com", "secret1");
        HomeActivity home = Stage.home(token);
        assertTrue(home.findViewById(R.id.rl_home).isSelected());
        assertTrue(Stage.cloud.methodsReceived().contains("User.loginByToken"));
    }
}
