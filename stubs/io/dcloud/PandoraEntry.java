// Stand-in for the uni-app (DCloud) runtime: the launcher activity's base class. It hands the
// launch intent on to io.dcloud.PandoraEntryActivity (the app's splash) and finishes.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PandoraEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, "io.dcloud.PandoraEntryActivity");
        startActivity(intent);
        finish();
    }
}
