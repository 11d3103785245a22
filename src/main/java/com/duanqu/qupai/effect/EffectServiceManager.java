/*
 * Picks an EffectService implementation for a numeric model value and holds the project client,
 * player, timeline and UI config the chosen service needs. The license check runs before the model
 * is inspected, so an unlicensed model always yields UnsupportEffectService.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.license.LicenseImpl;

class EffectServiceManager {
    private ProjectClient _Client;
    private Player player;
    private EditorUIConfig config;
    private Timeline timeline;

    EffectServiceManager( ProjectClient client, Player player, EditorUIConfig config, Timeline timeline) {
        this._Client = client;
        this.config = config;
        this.timeline = timeline;
        this.player = player;
    }

    /**
     * Builds a new service on every call. Models 1 and 2 share the overlay path, while 3, 4 and 7
     * map to the music, filter and MV services. Any other licensed value gets a
     * SimpleEffectService with a null client.
     */
    EffectService getEffectUseService(int model){
        EffectService effectService;
        if( !LicenseImpl.getInstance(config.getActivity()).checkLicenseFunction(model) ){
            effectService = new UnsupportEffectService();
        } else {
            switch (model) {
                case 1:
                case 2: {
                    if (config.isHasOverlay()) {
                        effectService = new OverlayEffectService(_Client, player, timeline, config);
                    } else {
                        // When no overlay layout was present at build time, the overlay models
                        // fall back to a service with a null client.
                        effectService = new SimpleEffectService(null);
                    }
                    break;
                }
                case 4:{
                    effectService = new FliterEffectService(_Client);
                    break;
                }
                case 3:{
                    effectService = new MusicEffectService(_Client);
                    break;
                }
                case 7:{
                    effectService = new MVEffectService(_Client);
                    break;
                }
                default:{
                    effectService = new SimpleEffectService(null);
                    break;
                }
            }
        }

        return effectService;
    }
}
