package com.belrania.meet;

import com.belrania.meet.mina.MinaClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What every test class shares: the stand-ins up before the app starts, no screen or start connect
 * left running after, and no connection, so that the next app starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnStage {
    @BeforeClass
    public static void standIns() throws Exception {
        Stage.cloud();
    }

    @After
    public void close() throws Exception {
        Stage.closeAll();
        Stage.started();
        if (MinaClient.getConnectFuture() != null) {
            MinaClient.disCon();
        }
    }
}
