/*
 * Forwards project change bits to the render service, then tells every registered render listener,
 * in order of registration, that the service changed.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.editor.ProjectClient;

import java.util.ArrayList;

class ProjectClientDelegate implements ProjectClient.OnChangeListener {
    @Override
    public void onChange(ProjectClient client, int bits) {
        ((RenderEditServiceImpl) service).updateRenderMode(bits);

        for (OnRenderChangeListener item : _OnChangeListenerList) {
            item.onRenderChange(service);
        }
    }

    void clearListeners() {
        _OnChangeListenerList.clear();
    }

    private RenderEditService service ;

    ProjectClientDelegate (RenderEditService client){
        service = client ;
    }

    final private ArrayList<OnRenderChangeListener> _OnChangeListenerList
           = new ArrayList<OnRenderChangeListener>();

    void addOnChangeListener(OnRenderChangeListener listener) {
        _OnChangeListenerList.add(listener);
    }
    /**
     * Returns false and adds nothing when an equal listener is already registered, while
     * addOnChangeListener allows duplicates that would be notified twice.
     */
    boolean addOnChangeListenerUnique(OnRenderChangeListener listener) {
        if (_OnChangeListenerList.contains(listener))
            return false;

        _OnChangeListenerList.add(listener);
        return true;
    }
}
