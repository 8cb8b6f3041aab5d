/*
 * Drives a MasterLayout button. Each tap plays its animation and then acts on the mode value the
 * layout holds afterwards: it starts a new ProgressDownloadTask, cancels the current one and
 * resets the layout, or reports completion, with a toast each time.
 */
package com.obdeno.story.sample;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obdeno.story.view.MasterLayout;
import com.jalmerio.story.R;

public class ProgressTestActivity extends Activity {
    /**
     * Static, so the view reference is shared across all instances of this activity.
     */
    static MasterLayout masterLayout;
    private ProgressDownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_test);
        masterLayout = (MasterLayout) findViewById(R.id.MasterLayout01);
        masterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                masterLayout.animation();
                // The mode is read after animation(), so the branch follows the state that call
                // leaves; values other than 1, 2 and 3 do nothing.
                if (masterLayout.flg_frmwrk_mode == 1) {
                    // onClick already runs on the UI thread, so the runnable runs at once.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ProgressTestActivity.this, "Starting download", Toast.LENGTH_SHORT).show();
                        }
                    });
                    downloadTask = new ProgressDownloadTask();
                    downloadTask.execute();
                }
                if (masterLayout.flg_frmwrk_mode == 2) {
                    // Null when mode 2 is reached before any task was started in this instance.
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                    masterLayout.reset();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ProgressTestActivity.this, "Download stopped", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if (masterLayout.flg_frmwrk_mode == 3) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ProgressTestActivity.this, "Download complete", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

        });
    }

}
