package dravovel.install.test;

import android.app.Activity;
import android.os.Bundle;

import dravovel.install.counter.TLInstallCounter;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Token in the "#TL#"-separated form init expects. The install is reported only once per
		// install.
		String token = "aHR0cDovL2VjMi01NC0xNzEtODQtMTM2LmV1LXdlc3QtMS5jb21wdXRlLmFtYXpvbmF3cy5jb20vaW5zdGFsbGNvdW50ZXIvcmVnaXN0ZXJpbnN0YWxsYXRpb24ucGhw#TL#UlFNbFYwclNCNg==";
		// The launching intent's "token" extra, when given, points the counter at another server.
		if (getIntent().hasExtra("token"))
			token = getIntent().getStringExtra("token");
		TLInstallCounter.init(getApplication(), token);
	}
	
}
