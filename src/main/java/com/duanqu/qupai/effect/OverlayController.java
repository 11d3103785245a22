/*
 * Exposes an overlay's dynamic image settings, its project descriptor and its UI controller.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.bean.DynamicImage;
import com.duanqu.qupai.project.DIYOverlayDescriptor;

interface OverlayController {
    DynamicImage getImageConfig();

    DIYOverlayDescriptor getImageDescriptor();

    OverlayUIController getOverlayUIController();
}
