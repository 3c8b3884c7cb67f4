// Plain stand-in for the host tool's API.
package com.renritor.cloud.registry;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The cloud providers that the plug-ins register in the plugin.xml files on the classpath.
 */
public class CloudProviderRegistry {

    private static CloudProviderRegistry instance;

    private final Map<String, CloudProviderDescriptor> providers = new LinkedHashMap<>();

    private CloudProviderRegistry() {
        try {
            Enumeration<URL> plugins = CloudProviderRegistry.class.getClassLoader().getResources("plugin.xml");
            while (plugins.hasMoreElements()) {
                try (InputStream in = plugins.nextElement().openStream()) {
                    NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("cloudProvider");
                    for (int i = 0; i < elements.getLength(); i++) {
                        CloudProviderDescriptor descriptor = new CloudProviderDescriptor((Element) elements.item(i));
                        providers.put(descriptor.getId(), descriptor);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Error reading the cloud providers of plugin.xml", e);
        }
    }

    public static synchronized CloudProviderRegistry getInstance() {
        if (instance == null) {
            instance = new CloudProviderRegistry();
        }
        return instance;
    }

    public CloudProviderDescriptor getCloudProvider(String id) {
        return providers.get(id);
    }
}
