/*
 * Loads region entities from a classpath file at the given path and parses them with the same
 * RegionEntityParser as the API loader.
 */
package com.kakao.oreum.tamra.data.region;

import com.kakao.oreum.tamra.data.DataEntityLoader;
import com.kakao.oreum.tamra.data.DataEntityLoadingException;
import com.kakao.oreum.tamra.data.JsonArrayParser;
import com.kakao.oreum.tamra.data.RegionEntity;
import com.kakao.oreum.utils.ClasspathFiles;

import java.io.IOException;
import java.util.Collection;

public class JsonFileRegionEntityLoader implements DataEntityLoader<RegionEntity> {
    private final String filepath;

    private final JsonArrayParser<RegionEntity> parser = new RegionEntityParser();

    public JsonFileRegionEntityLoader(String filepath) {
        this.filepath = filepath;
    }

    @Override
    public Collection<RegionEntity> load() throws DataEntityLoadingException {
        // Only IOException from reading is wrapped in DataEntityLoadingException; exceptions from
        // the parser propagate as thrown.
        try {
            String json = ClasspathFiles.read(filepath);
            return parser.parseArray(json);
        } catch (IOException e) {
            throw new DataEntityLoadingException(e);
        }
    }
}
