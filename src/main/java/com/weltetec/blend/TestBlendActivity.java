/*
 * An activity that only shows the LAYOUT_TEST_BLEND layout from BlendLayouts and adds no other
 * behavior.
 */
package com.weltetec.blend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestBlendActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BlendLayouts.LAYOUT_TEST_BLEND);
    }
}
