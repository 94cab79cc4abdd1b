/*
 * Makes the cart repository available to the service framework by returning one creator that binds
 * the ShoppingCartRepoImpl singleton to the ShoppingCartRepo interface, so every lookup of that
 * interface gets the same instance.
 */
package com.ss.android.huimai.pm_cart;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartRepoModule implements IModule {
    @Override
    public List<ICreator<?>> getServiceCreators() {

        List<ICreator<?>> creators = new ArrayList<>();

        creators.add(new ServiceCreator<>(ShoppingCartRepoImpl.getInstance(), ShoppingCartRepo.class));

        return creators;
    }
}
