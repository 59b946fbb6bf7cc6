PRAGMA user_version = 8;
create table rt_112206 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112206: base rows at ages 0, 10, 14
insert into rt_112206 values
(0,'0',25,10,70),(0,'0',25,15,66.67),(0,'1',25,10,68),(0,'1',25,15,64.67),
(10,'0',25,10,74),(10,'0',25,15,70.67),(10,'1',25,10,72),(10,'1',25,15,68.67),
(14,'0',25,10,75.6),(14,'0',25,15,72.27),(14,'1',25,10,73.6),(14,'1',25,15,70.27);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112206
with recursive a(age) as (select 1 union all select age + 1 from a where age < 13)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112206 l on l.age = a.age / 10 * 10 join rt_112206 h on h.age = min(l.age + 10, 14) and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and a.age < 14 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_112206
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_112206 y join d on d.k = 10 where y.payendyear = 10;
create table sv_112206 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, edu real, married real);
-- sv_112206: every policy year of each rate row; the benefits fall due by the insured's attained age (age + polyear)
insert into sv_112206
with recursive y(n) as (select 1 union all select n + 1 from y where n < 25)
select r.age, r.sex, r.insuyear, r.payendyear, y.n,
  case when r.age + y.n between 18 and 21 then 200 else 0 end,
  case when r.age + y.n = 25 then 1000 else 0 end
from rt_112206 r join y on y.n <= r.insuyear;
create table cv_112206 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- cv_112206: base rows at ages 0, 10, 14 (each line's first and last policy year and those where its step changes)
insert into cv_112206 values
(0,'0',25,10,1,61),(0,'0',25,10,10,610),(0,'0',25,10,25,685),(0,'0',25,15,1,58.34),(0,'0',25,15,4,233.34),(0,'0',25,15,6,350.02),(0,'0',25,15,7,408.35),(0,'0',25,15,10,583.36),
(0,'0',25,15,11,641.7),(0,'0',25,15,12,700.03),(0,'0',25,15,15,875.04),(0,'0',25,15,25,925.04),(0,'1',25,10,1,59.4),(0,'1',25,10,10,594),(0,'1',25,10,25,669),(0,'1',25,15,1,56.74),
(0,'1',25,15,5,283.68),(0,'1',25,15,6,340.42),(0,'1',25,15,9,510.62),(0,'1',25,15,11,624.1),(0,'1',25,15,12,680.83),(0,'1',25,15,15,851.04),(0,'1',25,15,25,901.04),
(10,'0',25,10,1,64.2),(10,'0',25,10,10,642),(10,'0',25,10,25,717),(10,'0',25,15,1,61.54),(10,'0',25,15,2,123.07),(10,'0',25,15,3,184.61),(10,'0',25,15,4,246.14),(10,'0',25,15,6,369.22),
(10,'0',25,15,9,553.82),(10,'0',25,15,11,676.9),(10,'0',25,15,15,923.04),(10,'0',25,15,25,973.04),(10,'1',25,10,1,62.6),(10,'1',25,10,10,626),(10,'1',25,10,25,701),(10,'1',25,15,1,59.94),
(10,'1',25,15,2,119.87),(10,'1',25,15,5,299.68),(10,'1',25,15,8,479.49),(10,'1',25,15,10,599.36),(10,'1',25,15,13,779.17),(10,'1',25,15,14,839.1),(10,'1',25,15,15,899.04),(10,'1',25,15,25,949.04),
(14,'0',25,10,1,65.48),(14,'0',25,10,10,654.8),(14,'0',25,10,25,729.8),(14,'0',25,15,1,62.82),(14,'0',25,15,5,314.08),(14,'0',25,15,6,376.9),(14,'0',25,15,9,565.34),(14,'0',25,15,11,690.98),
(14,'0',25,15,12,753.79),(14,'0',25,15,15,942.24),(14,'0',25,15,25,992.24),(14,'1',25,10,1,63.88),(14,'1',25,10,10,638.8),(14,'1',25,10,25,713.8),(14,'1',25,15,1,61.22),(14,'1',25,15,2,122.43),
(14,'1',25,15,5,306.08),(14,'1',25,15,6,367.3),(14,'1',25,15,10,612.16),(14,'1',25,15,13,795.81),(14,'1',25,15,15,918.24),(14,'1',25,15,25,968.24);
-- policy years between two base rows: a fixed step per policy year
insert into cv_112206
with recursive y(n) as (select 1 union all select n + 1 from y where n < 25)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.rate + (h.rate - l.rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from cv_112206 l join cv_112206 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from cv_112206 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into cv_112206
with recursive a(age) as (select 1 union all select age + 1 from a where age < 13)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join cv_112206 l on l.age = a.age / 10 * 10 join cv_112206 h on h.age = min(l.age + 10, 14) and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear and h.polyear = l.polyear
where a.age % 10 > 0 and a.age < 14 and l.payendyear < 1000;
-- 趸交 (payendyear 1000) cash values: year 1 is the 10-year one's times the 趸交 rate over the yearly rate, then a fixed step per policy year
-- up to the 10-year one's at year 10, and from year 10 on the same as the 10-year ones
insert into cv_112206
with recursive y(n) as (select 1 union all select n + 1 from y where n < 9)
select c.age, c.sex, c.insuyear, 1000, y.n, round(c.v + (e.rate - c.v) * (y.n - 1) / 9, 2)
from (select c.age, c.sex, c.insuyear, c.rate * s.rate / r.rate v from cv_112206 c
  join rt_112206 r on r.age = c.age and r.sex = c.sex and r.insuyear = c.insuyear and r.payendyear = 10
  join rt_112206 s on s.age = c.age and s.sex = c.sex and s.insuyear = c.insuyear and s.payendyear = 1000
  where c.payendyear = 10 and c.polyear = 1) c
join cv_112206 e on e.age = c.age and e.sex = c.sex and e.insuyear = c.insuyear and e.payendyear = 10 and e.polyear = 10
join y;
insert into cv_112206 select age, sex, insuyear, 1000, polyear, rate from cv_112206 where payendyear = 10 and polyear >= 10;
