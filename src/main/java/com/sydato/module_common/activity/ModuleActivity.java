package com.sydato.module_common.activity;

public class ModuleActivity extends ObservableActivity {
}
