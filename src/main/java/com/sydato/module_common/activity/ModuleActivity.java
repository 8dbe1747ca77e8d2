package com.sydato.module_common.activity;

/**
 * Base of the screens that host one module's fragment.
 */
public class ModuleActivity extends ObservableActivity {
}
