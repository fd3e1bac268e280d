/*
 * Loads beacon entities from a JSON file read from the classpath at the given path. The file is
 * parsed with BeaconEntityParser into an immutable collection, and it is read again on every load
 * call.
 */
package com.kakao.oreum.tamra.data.beacon;

import com.kakao.oreum.tamra.data.BeaconEntity;
import com.kakao.oreum.tamra.data.DataEntityLoader;
import com.kakao.oreum.tamra.data.DataEntityLoadingException;
import com.kakao.oreum.tamra.data.JsonArrayParser;
import com.kakao.oreum.utils.ClasspathFiles;

import java.io.IOException;
import java.util.Collection;

/**
 * json file loader for {@link BeaconEntity}
 * This class uses json parser {@link JsonArrayParser}
 */
public class JsonFileBeaconEntityLoader implements DataEntityLoader<BeaconEntity> {
    private final String filepath;
    private final JsonArrayParser<BeaconEntity> parser = new BeaconEntityParser();

    public JsonFileBeaconEntityLoader(String filepath) {
        this.filepath = filepath;
    }

    @Override
    public Collection<BeaconEntity> load() throws DataEntityLoadingException {
        try {
            // The path is resolved by ClasspathFiles, not against the file system.
            String json = ClasspathFiles.read(filepath);

            return parser.parseArray(json);
        } catch (IOException e) {
            // A missing or unreadable file becomes a loading exception. Bad JSON instead yields an
            // empty collection.
            throw new DataEntityLoadingException(e);
        }
    }
}
