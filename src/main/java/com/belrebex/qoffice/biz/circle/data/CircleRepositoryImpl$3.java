package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.ImageVO;

import java.util.ArrayList;

/**
 * A list pre-filled with two fixed images, sized 402×714 and 540×960.
 */
class CircleRepositoryImpl$3 extends ArrayList<ImageVO> {
   final CircleRepositoryImpl repository;

   CircleRepositoryImpl$3(CircleRepositoryImpl repository) {
      this.repository = repository;
      this.add(new ImageVO("http://files.example/sfs/file?digest=a12748fa20fd49f416370465438b8f9b", 402, 714));
      this.add(new ImageVO("http://files.example/sfs/file?digest=2405ab295fe7cc429c85321d0bc93337", 540, 960));
   }
}
