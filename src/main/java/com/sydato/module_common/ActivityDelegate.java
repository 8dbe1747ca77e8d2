package com.sydato.module_common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityDelegate {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onPostCreate(Bundle savedInstanceState);

    class Observer implements ActivityDelegate {

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
        }
    }
}
