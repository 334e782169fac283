/*
 * Forwards requests for information data, given as title-source strings or as models reduced to
 * them, to a handler class. The handler's class name is read from a string resource, and the class
 * is instantiated by reflection once, when the singleton is first built. Every public entry point
 * funnels into handleTitleSource, which passes the list and the listener to that handler. If
 * loading failed, the handler stays null and every request is dropped without calling the
 * listener. getTitleSourceList does the model-to-string conversion.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.BaseInformationTitleSourceReflectHandler;
import com.ixvovo.mmrmbase.model.InformationDataListener;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmmember.MemberStrings;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InformationDataGetter {
    private static volatile InformationDataGetter sInstance;
    /**
     * Null when the configured class cannot be found, cast or created, and it stays that way for
     * the life of the singleton.
     */
    private BaseInformationTitleSourceReflectHandler mBaseInformationTitleSourceHandler;

    private InformationDataGetter() {
        try {
            String title_source_handler_path = BaseMyApplication.getContext().getString(MemberStrings.TITLE_SOURCE_HANDLER_CLASS);
            //noinspection unchecked
            Class<? extends BaseInformationTitleSourceReflectHandler> aClass = (Class<? extends BaseInformationTitleSourceReflectHandler>) Class.forName(title_source_handler_path);
            // The class needs a public no-argument constructor; any failure here, including a
            // missing resource, is swallowed by the empty catch below.
            mBaseInformationTitleSourceHandler = aClass.newInstance();
        } catch (Exception ignore) {
        }
    }

    public static InformationDataGetter getInstance() {
        if (sInstance == null) {
            synchronized (InformationDataGetter.class) {
                if (sInstance == null) {
                    // Double-checked locking with the volatile field publishes a single instance
                    // even when several threads make the first call at once.
                    sInstance = new InformationDataGetter();
                }
            }
        }
        return sInstance;
    }

    private void handleTitleSource(Context context, List<String> title_source_list, InformationDataListener informationDataListener) {
        if (mBaseInformationTitleSourceHandler != null) {
            mBaseInformationTitleSourceHandler.handleTitleSource(context, title_source_list, informationDataListener);
        }
    }

    /**
     * get information data from title_source
     */
    public void getInformationDataFormTitleSource(Context context, String title_source, InformationDataListener informationDataListener) {
        handleTitleSource(context, Collections.singletonList(title_source), informationDataListener);
    }

    /**
     * get information data from InformationModel
     */
    public void getInformationDataFormTitleSource(Context context, List<InformationModel> informationModelList, InformationDataListener informationDataListener) {
        handleTitleSource(context, getTitleSourceList(informationModelList), informationDataListener);
    }

    /**
     * get information data from title_source list
     */
    public void getInformationDataFormTitleSourceList(Context context, List<String> title_source_list, InformationDataListener informationDataListener) {
        handleTitleSource(context, title_source_list, informationDataListener);
    }

    /**
     * convert list of InformationModel to list of title_source
     */
    public List<String> getTitleSourceList(List<InformationModel> informationModelList) {
        // Each model contributes its top element and then its bottom one, so every model must have
        // both non-null. Duplicates are removed: models with (x, y) and (y, z) yield the three
        // values x, y and z.
        return Stream.of(informationModelList)
                .flatMap(informationModel -> {
                    List<InformationElement> informationElementList = new ArrayList<>();
                    informationElementList.add(informationModel.getTop());
                    informationElementList.add(informationModel.getBottom());
                    return Stream.of(informationElementList);
                })
                .map(InformationElement::getTitle_source)
                .distinct()
                .toList();
    }
}
