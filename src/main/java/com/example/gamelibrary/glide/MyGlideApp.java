package com.example.gamelibrary.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 自定义 Glide 模块
 */
public class MyGlideApp extends AppGlideModule {
}
