/*
 * Void model requests for zan, pei and their cancellations, each taking a string parameter map;
 * the pei pair also receives a ZhanKuangAdapter.ViewHodel holder and its list position.
 */
package com.example.cloudvideo.module.arena.model;

import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;

import java.util.Map;

public interface IZanPeiModel {
    void zanToServer(Map<String, String> params);

    void cancelZanToServer(Map<String, String> params);

    void peiToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel holder, int position);

    void cancelPeiToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel holder, int position);
}
