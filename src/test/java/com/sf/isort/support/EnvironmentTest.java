/*
 * Checks that the Environment singleton returns the settings of the environment that was set, and
 * falls back to the sit settings for an unknown code.
 */
package com.sf.isort.support;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EnvironmentTest {

    @Test
    void settingsFollowTheEnvironmentAndAnUnknownOneReadsSit() {
        Environment environment = Environment.getInstance();
        environment.setEnv(Environment.ENV_PRD);
        assertEquals("prd-log-secret", environment.getLogUploadSecret());
        environment.setEnv(Environment.ENV_SIT);
        assertEquals("sit-log-secret", environment.getLogUploadSecret());
        assertEquals("http://127.0.0.1:18080/upload", environment.getLogUploadHost());

        environment.setEnv(Environment.ENV_PRD);
        // 7 is not a known code, yet the push app ID read next is the sit one even though prd was
        // set just before.
        environment.setEnv(7);
        assertEquals("isort-sit", environment.getPushAppID());
        // The singleton lives on after this test, so it is set back to sit.
        environment.setEnv(Environment.ENV_SIT);
    }
}
