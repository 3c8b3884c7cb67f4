// Plain stand-in for the host tool's API.
package com.renritor.cloud.registry;

import com.renritor.cloud.impl.AbstractCloudProvider;
import com.renritor.cloud.impl.AbstractCloudSessionProvider;
import com.renritor.cloud.model.CPCloud;

import org.w3c.dom.Element;

/**
 * A cloud provider registered in a plugin.xml: one instance of the provider, of its session
 * provider and of its configuration provider.
 */
public class CloudProviderDescriptor {

    private final String id;
    private final AbstractCloudProvider<?> instance;
    private final AbstractCloudSessionProvider<CPCloud<?, ?>, ?> sessionProvider;
    private final BaseCloudConfigurationProvider<?> configurationProvider;

    @SuppressWarnings("unchecked")
    CloudProviderDescriptor(Element config) throws ReflectiveOperationException {
        this.id = config.getAttribute("id");
        this.instance = (AbstractCloudProvider<?>) create(config.getAttribute("class"));
        this.sessionProvider = (AbstractCloudSessionProvider<CPCloud<?, ?>, ?>) create(config.getAttribute("sessionProvider"));
        this.configurationProvider = (BaseCloudConfigurationProvider<?>) create(config.getAttribute("configurationProvider"));
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public String getId() {
        return id;
    }

    public AbstractCloudProvider<?> getInstance() {
        return instance;
    }

    public AbstractCloudSessionProvider<CPCloud<?, ?>, ?> getSessionProvider() {
        return sessionProvider;
    }

    public BaseCloudConfigurationProvider<?> getConfigurationProvider() {
        return configurationProvider;
    }
}
