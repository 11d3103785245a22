package com.duanqu.qupai.video.editor.assets;

public final class R {
}
