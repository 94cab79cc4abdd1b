package com.bytedance.ies.sm.service;

import com.bytedance.ies.sm.service.creator.ICreator;

import java.util.List;

/**
 * A module of the app: ModuleLoader instantiates it by the class name that a service's annotation
 * names and registers the creators it hands back.
 */
public interface IModule {

    List<ICreator<?>> getServiceCreators();
}
