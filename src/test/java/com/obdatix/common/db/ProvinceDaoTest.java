package com.obdatix.common.db;

import com.obdatix.common.entity.ProvinceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The province table in the app's database: saved provinces are read back, and one saved again under
 * its id replaces the row.
 */
@RunWith(AppTestRunner.class)
public class ProvinceDaoTest {

    @Test
    public void provincesAreSavedAndOneSavedAgainReplacesItsRow() throws InterruptedException {
        ProvinceDao dao = new ProvinceDao(RuntimeEnvironment.getApplication());
        dao.updateProvince(Arrays.asList(new ProvinceEntity(11, "北京"), new ProvinceEntity(31, "上海")));
        // each save runs on its own io thread: the second one comes after the first has landed
        for (int i = 0; i < 100 && dao.getProvinces().size() < 2; i++) {
            Thread.sleep(20);
        }
        dao.updateProvince(Arrays.asList(new ProvinceEntity(31, "上海市")));

        List<ProvinceEntity> provinces = dao.getProvinces();
        for (int i = 0; i < 100 && (provinces.size() < 2 || !"上海市".equals(provinces.get(1).provinceName)); i++) {
            Thread.sleep(20);
            provinces = dao.getProvinces();
        }

        assertTrue(dao.existProvince());
        assertEquals(2, provinces.size());
        assertEquals(11, provinces.get(0).provinceId);
        assertEquals("北京", provinces.get(0).provinceName);
        assertEquals("上海市", provinces.get(1).provinceName);
    }
}
